package com.hd.greenwallpaper.beautifulgreenwallpaper;

public class schedule {
    long katie;
    long encoded;
    long royale;
    long alibris;
    long surprising;
    long frederick;
    String titans;
    String hoping;

    /**
     * Parses one comma-separated row of at least eight columns, with spaces removed from every
     * column. With fewer columns or a non-numeric one among the first six, every number is 0 and
     * both strings are empty.
     */
    public schedule(String row)
    {
        String[] coln = row.split(",");

        if(coln.length>7)
        {
            if(!isNumeric(coln[0].replace(" ",""))  || !isNumeric(coln[1].replace(" ","")) || !isNumeric(coln[2].replace(" ","")) ||  !isNumeric(coln[3].replace(" ",""))  ||  !isNumeric(coln[4].replace(" ","")) || !isNumeric(coln[5].replace(" ","")))
            {
                // malformed row
                this.katie=0;
                this.encoded=0;
                this.royale=0;
                this.alibris=0;
                this.surprising=0;
                this.frederick=0;
                this.titans="";
                this.hoping="";
            }
            else
            {
                this.katie = Long.parseLong(coln[0].replace(" ",""));
                this.encoded =Long.parseLong(coln[1].replace(" ",""));
                this.royale = Long.parseLong(coln[2].replace(" ",""));
                this.alibris = Long.parseLong(coln[3].replace(" ",""));
                this.surprising = Long.parseLong(coln[4].replace(" ",""));
                // Raised to at least 1, so a parsed row never holds 0 here; only fallback rows do.
                if(this.surprising<1)  this.surprising=1;
                this.frederick = Long.parseLong(coln[5].replace(" ",""));
                this.titans = coln[6].replace(" ","").toLowerCase();
                this.hoping = coln[7].replace(" ","");
            }
        }
        else
        {
            // too few columns
            this.katie=0;
            this.encoded=0;
            this.royale=0;
            this.alibris=0;
            this.surprising=0;
            this.frederick=0;
            this.titans="";
            this.hoping="";
        }
    }

    //checks if string is numeric
    public boolean isNumeric(String strNum) {

        // Only whole numbers in long range pass. "1.5", "" and values past Long.MAX_VALUE return
        // false.
        try {
            long d = Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;

    }

}
