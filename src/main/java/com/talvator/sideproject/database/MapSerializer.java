/*
 * Converts a HashMap to a byte array with Java object serialization and back, turning failures
 * into fallback values instead of exceptions: serialize yields null and deserialize yields a new
 * empty map.
 */
package com.talvator.sideproject.database;

import java.util.HashMap;

public class MapSerializer {
    /**
     * Returns null for a null map or when writing fails, for example when a key or value is not
     * Serializable.
     */
    protected byte[] serialize(HashMap map) {
        byte[] b = null;
        if (map != null) {
            java.io.ByteArrayOutputStream baos = null;
            java.io.ObjectOutputStream oos = null;
            try {
                baos = new java.io.ByteArrayOutputStream();
                oos = new java.io.ObjectOutputStream(baos);
                oos.writeObject(map);
                b = baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                    if (oos != null) {
                        oos.close();
                    }
                } catch (java.io.IOException ioe) {
                }
            }
        }
        return b;
    }

    /**
     * A null array makes the ByteArrayInputStream constructor throw, and bytes that are not a
     * serialized HashMap fail on reading or on the cast. All of these land in the catch and give
     * an empty map, so callers cannot tell bad input from an empty stored map.
     */
    protected HashMap deserialize(byte[] b) {
        java.io.ByteArrayInputStream bais = null;
        java.io.ObjectInputStream ois = null;
        try {
            bais = new java.io.ByteArrayInputStream(b);
            ois = new java.io.ObjectInputStream(bais);
            return (HashMap) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (java.io.IOException ioe) {
            }
        }
        return new HashMap();
    }
}
