<?xml version="1.0" encoding="UTF-8"?>
<!-- Gives the name of the root element of an invoice file. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="text"/>
    <xsl:template match="/">
        <xsl:value-of select="name(/*)"/>
    </xsl:template>
</xsl:stylesheet>
