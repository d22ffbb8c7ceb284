/*
 * Deep-copies a list by writing it with Java serialization into a byte array and reading it back.
 * The list and every element must be Serializable, or writeObject throws NotSerializableException.
 */
package com.branevia.heard.utils.rxjava.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 类说明：深拷贝
 */
public class CopyUtil {

    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The cast is unchecked; the element types come from whatever was serialised.
        List<T> list = (List<T>) in.readObject();
        return list;
    }
}
