package com.rennerix.oteinvoice.security;

/** Main exception
 */

public class SecurityException extends Exception {

	private static final long serialVersionUID = 7057472237854978676L;

	public enum DeviceType
	{
		DEVICE_CONTAINER(-1),
		OCSP_CLIENT(-2),
		CRYPTO_GENERATOR(-3),
		VERIFIER(-4),
		SIGNING(-5),
		TIMESTAMP(-6);
		
		private int code = 0;
		
		DeviceType(int code)
		{
			this.code = code;
		}
		
		@Override
		public String toString() 
		{
			return String.valueOf(code);
		}
		
		/**
		 * Get Device type code
		 * @return device type code
		 */
		public int getCode()
		{
			return this.code;
		}
	}
	
    public enum OperationType
    {
        MESSAGE_PROCESSED(0),
        MESSAGE_UNABLE_ENCRYPT(1),
        MESSAGE_UNABLE_DECRYPT(2),
        MESSAGE_UNABLE_SIGN(3),
        MESSAGE_UNABLE_VERIFY(4),
        MESSAGE_NOT_VERIFIED(5),
        MAIL_BAD_FORMAT(6),
        ENVELOPED_MAIL_BAD_FORMAT(7),
        ENVELOPED_MAIL_NO_KEY(8),
        SMIME_UNABLE_CREATE_SIGNED(9),
        SMIME_UNABLE_VERIFY(10),

        MESSAGE_UNABLE_READ_INFO(11),

        DEVICE_UNABLE_LOAD(12),
        P12_BAD_PASS_OR_FORMAT(13),
        OCSP_CA_NOT_FOUND(14),
        OCSP_TIMER_ERR(15),
        OCSP_UNABLE_LOAD(16),
        OCSP_UNABLE_UPDATE(17),

        CRYPTO_UNABLE_CREATE_SMIME(18),     // unable to create SMIME object /error during creating in memory/
        CRYPTO_NO_DEVICE_FOR_SIGN(19),      // cannot find SecurityDevice for signing
        CRYPTO_NO_ENCRYPT_DEVICE(20),       // no device found for encrypting
        CRYPTO_UNSUPP_ALG(21),

        CERT_NOT_VALID(22),					// not valid yet or expired
        CERT_NOT_YET_VALID(23),             // not valid yet
        CERT_NOT_CA_SIGNED(24),             // issuer of one certificate is not next certificate in chain
        CERT_REVOKED(25),
        CERT_SUSPENDED(26),
        CERT_NOT_EXIST(27),
        CERT_UNABLE_VERIFY(28),
        CERT_KEYUSAGE_IMPROPER(29),

        TS_UNABLE_PARSE(30),                // Decrypt and parse timestamp

        PDF_UNABLE_SIGN(31),
        PDF_UNABLE_SEND(32),

        XML_UNABLE_SIGN(33),
        XML_UNABLE_SEND(34),

        MESSAGE_PROCESSING_CANCELED(35),
        MESSAGE_UNABLE_TO_DELIVER_WAITING_NEXT_ATTEMPT(36);
        
        private int code = 0;
        
        OperationType(int code)
        {
            this.code = code;
        }
        
        @Override
        public String toString() 
        {
            return String.valueOf(code);
        }
        
        /**
         * Get Operation type code
         * @return operation type code
         */
        public int getCode()
        {
            return this.code;
        }
        
        /**
         * Get OperationType object by code (integer)
         * @param code defined code
         * @return operation type
         */
        static public OperationType getOperationType(int code)
        {
            OperationType opTypes [] = OperationType.values();
            for(OperationType type : opTypes)
            {
                if(type.toString().equals(String.valueOf(code)))
                {
                    return type;
                }
            }
            return null;
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////////////////////////////////////////////

	public SecurityException()
	{
		super();
	}

	/**
	* Constructor
	* @param cause Cause
	*/
	public SecurityException(Throwable cause)
	{
		super(cause);
	}
	
	/**
	 * Security exception
	 * @param securityType Device type 
	 * @param operationType Type of operation
	 * @param message Message
	 */
	public SecurityException(DeviceType securityType, OperationType operationType, String message)
	{
		super(message);
		this.deviceType = securityType;
		this.operationType = operationType;		
	}

	/**
	 * Get device type
	 * @return device type
	 */
	public DeviceType getDeviceType()
	{
		return this.deviceType;
	}
	
	/**
	 * Get operation type
	 * @return operation type
	 */
	public OperationType getOperationType()
	{
		return this.operationType;
	}
	
	/** Device type */
	private DeviceType deviceType;
	
	/** Operation type */
	private OperationType operationType;
}
