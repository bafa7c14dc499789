/*
 * Turns an object into gzip-compressed Java serialization bytes and back, so gzipDeserialize
 * reverses gzipSerialize. Failures are printed and reported as null.
 */
package com.ralvebex.tech.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipSerializer {

    /**
     * Returns null on an IOException, for example when something in the object graph is not
     * Serializable.
     */
    public static byte[] gzipSerialize(Object object){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] zipData = null;
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(baos);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(gzipOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            objectOutputStream.close();
            gzipOutputStream.close();
            // The bytes are taken only after the streams are closed, because closing the gzip
            // stream writes its trailer; bytes taken earlier would be incomplete.
            zipData = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return zipData;
    }

    /**
     * Returns null when the bytes are not valid gzip, are not a serialized object stream, or name
     * a class that cannot be found.
     */
    public static Object gzipDeserialize(byte[] zipData){
        ByteArrayInputStream bais = new ByteArrayInputStream(zipData);
        Object object = null;
        try {
            GZIPInputStream gzipInputStream = new GZIPInputStream(bais);
            ObjectInputStream objectInputStream = new ObjectInputStream(gzipInputStream);
            object = objectInputStream.readObject();
            bais.close();
            gzipInputStream.close();
            objectInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        return object;
    }

}
