/*
 * Returns the DocumentImporter suited to the platform. On Android it loads AndroidDocumentImporter
 * by name and builds it through its Object constructor with the given context, so this class holds
 * no compile-time reference to that subclass. Any reflective failure, including an exception
 * thrown by that constructor, is printed and null is returned. Off Android a plain
 * DocumentImporter is returned and the context is ignored.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.util.LockSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * DocumentImporter를 생성하는 factory의 정적 클래스이다.
 */
public final class DocumentImporterFactory {
    public static com.tf.common.framework.documentloader.DocumentImporter create(Object context) {
        com.tf.common.framework.documentloader.DocumentImporter delegate = null;
        if (LockSettings.isAndroid()) {
            try {
                Class importerClass = Class.forName("com.tf.common.framework.documentloader.AndroidDocumentImporter");
                Constructor ctor = importerClass.getConstructor(new Class[]{Object.class});
                delegate = (com.tf.common.framework.documentloader.DocumentImporter)ctor.newInstance(new Object[]{context});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            delegate = new DocumentImporter();
        }
        return delegate;
    }
}
