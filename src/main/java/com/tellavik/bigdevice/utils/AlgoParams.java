/*
 * Holds a named set of algorithm parameters.
 */
package com.tellavik.bigdevice.utils;

public class AlgoParams {
    public String Name;
    public long Check;
    public long Init;
    public long Poly;
    public boolean RefIn;
    public boolean RefOut;
    public long XorOut;
    public int HashSize;

    /**
     * The arguments come in the order name, hashSize, poly, init, refIn, refOut, xorOut, check,
     * which is not the field order, so callers must follow this list.
     */
    public AlgoParams(String name, int hashSize, long poly,
                      long init, boolean refIn, boolean refOut, long xorOut, long check) {
        super();
        Name = name;
        Check = check;
        Init = init;
        Poly = poly;
        RefIn = refIn;
        RefOut = refOut;
        XorOut = xorOut;
        HashSize = hashSize;
    }

}
