/*
 * Turns bytes into text, using one letter from A to P for each half-byte, and back again, and uses
 * this to store serialized Java objects as strings. Reading objects goes through the store's
 * class-filtering stream.
 */
package pl.renriro.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class BinaryToString {

    private static final char[] characters = { 'A', 'B', 'C', 'D',
        'E', 'F', 'G', 'H',
        'I', 'J', 'K', 'L',
        'M', 'N', 'O', 'P',
    };

    public static String binToStr(byte[] bin) {
        // Two letters per byte, high half first: byte 0x2A (42) splits into 2 and 10, giving "CK";
        // byte -1 becomes 255, giving "PP".
        char[] ret = new char[bin.length * 2];
        int b1, b2;
        for(int i = 0; i < bin.length; i++) {
            int bini = bin[i];
            // Shifts signed bytes -128..-1 to 128..255 so that division and remainder give 0..15.
            if(bini < 0)
                bini += 256;
            b1 = bini / 16;
            b2 = bini % 16;

            ret[i * 2] = characters[b1];
            ret[i * 2 + 1] = characters[b2];
        }
        return new String(ret);
    }

    public static byte[] strToBin(String str) {
        int chb1, chb2, sum;
        // The input must have even length and contain only the letters A to P; "CK" gives 2*16+10
        // = 42.
        byte[] ret = new byte[str.length() / 2];
        for(int i = 0; i < str.length(); i += 2) {
            chb1 = (str.codePointAt(i) - 'A');
            chb2 = (str.codePointAt(i + 1) - 'A');

            sum = chb1 * 16 + chb2;
            // Sums of 128..255 wrap back to negative bytes, which undoes the shift in binToStr.
            ret[i / 2] = (byte) sum;
        }
        return ret;
    }



    public static String objectToStr(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            byte[] bytes = bos.toByteArray();
            return BinaryToString.binToStr(bytes);
        } finally {
            out.close();
            bos.close();
        }
    }

    public static Object strToObject(String str) throws IOException, ClassNotFoundException{
        byte[] bytes = BinaryToString.strToBin(str);
        ByteArrayInputStream bos = new ByteArrayInputStream(bytes);
        ObjectInput out = null;
        try {
            // The filtering stream rejects classes outside the allowed packages before any object
            // of them is built.
            out = new Store.AppObjectInputStream(bos);
            return out.readObject();
        } finally {
            if(out != null)
                out.close();
            bos.close();
        }
    }

    public static void main(String[] args) {
        // Round-trip check over a million random bytes; prints OK when encoding the decoded text
        // reproduces the first encoding.
        byte[] testTab = new byte[1000000];
        for(int i = 0; i < testTab.length; i++) {
            testTab[i] = (byte) (Math.random() * 256);
        }

        String ret1 = binToStr(testTab);
        String ret2 = binToStr(strToBin(ret1));

        if(ret1.equals(ret2))
            System.out.println("OK");
        else
            System.out.println("zle");
    }
}
