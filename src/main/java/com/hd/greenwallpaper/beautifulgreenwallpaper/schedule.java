/*
 * Turns one comma-separated configuration row into six counts and two strings in its constructor.
 * isNumeric decides whether the first six columns can be parsed, and any failure leaves all fields
 * at their zero or empty defaults.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

public class schedule {
    long dailyShowLimit;
    long encoded;
    long dailyClickLimit;
    long skippedRequests;
    /**
     * Never below 1 after a parsed row, but 0 when the row is rejected.
     */
    long requestInterval;
    long capLimit;
    String network;
    String adUnit;

    /**
     * Parses one comma-separated row of at least eight columns, with spaces removed from every
     * column. With fewer columns or a non-numeric one among the first six, every number is 0 and
     * both strings are empty.
     */
    public schedule(String row)
    {
        // split drops trailing empty columns, so "1,2,3,4,5,6,net," gives seven parts and the row
        // is rejected. Columns after the eighth are ignored.
        String[] coln = row.split(",");

        if(coln.length>7)
        {
            // Only spaces are stripped, so a tab or other whitespace makes a column non-numeric. A
            // leading "+" or "-" is accepted, and a value outside the long range fails.
            if(!isNumeric(coln[0].replace(" ",""))  || !isNumeric(coln[1].replace(" ","")) || !isNumeric(coln[2].replace(" ","")) ||  !isNumeric(coln[3].replace(" ",""))  ||  !isNumeric(coln[4].replace(" ","")) || !isNumeric(coln[5].replace(" ","")))
            {
                // malformed row
                this.dailyShowLimit=0;
                this.encoded=0;
                this.dailyClickLimit=0;
                this.skippedRequests=0;
                this.requestInterval=0;
                this.capLimit=0;
                this.network="";
                this.adUnit="";
            }
            else
            {
                this.dailyShowLimit = Long.parseLong(coln[0].replace(" ",""));
                this.encoded =Long.parseLong(coln[1].replace(" ",""));
                this.dailyClickLimit = Long.parseLong(coln[2].replace(" ",""));
                this.skippedRequests = Long.parseLong(coln[3].replace(" ",""));
                this.requestInterval = Long.parseLong(coln[4].replace(" ",""));
                // A parsed "0" or "-5" becomes 1.
                if(this.requestInterval<1)  this.requestInterval=1;
                this.capLimit = Long.parseLong(coln[5].replace(" ",""));
                // network is lowercased while adUnit keeps its case, so "Net" becomes "net".
                this.network = coln[6].replace(" ","").toLowerCase();
                this.adUnit = coln[7].replace(" ","");
            }
        }
        else
        {
            // too few columns
            this.dailyShowLimit=0;
            this.encoded=0;
            this.dailyClickLimit=0;
            this.skippedRequests=0;
            this.requestInterval=0;
            this.capLimit=0;
            this.network="";
            this.adUnit="";
        }
    }

    //checks if string is numeric
    public boolean isNumeric(String strNum) {

        try {
            Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;

    }

}
