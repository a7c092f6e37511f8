/*
 * Serializable holder for a public byte array with a fixed serial version.
 */
package pl.renriro.googlepay;

import java.io.Serializable;

public class Kluczyk implements Serializable {
    private static final long serialVersionUID = -807892292362662668L;
    public byte[] bytes;
}
