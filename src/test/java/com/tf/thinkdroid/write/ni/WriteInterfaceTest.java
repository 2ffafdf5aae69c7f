/*
 * Checks how WriteInterface.onNativeEvent dispatches engine events to WriteDocument callbacks.
 * document() builds a dynamic proxy that answers its id and type and records every other call as
 * its name plus arguments into a list, so each test compares that list against the exact calls
 * expected. The first test sends events of several argument counts to the active document; the
 * second seeds the engine's documents list so one event must go to the entry whose id is -1.
 */
package com.tf.thinkdroid.write.ni;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The layout events of the word engine: each form of the event carries the page and the flags in
 * its own positions, and "document created" goes to the document not opened yet.
 */
public class WriteInterfaceTest {

    /** A write document with the given id that records the callbacks it gets. */
    private static WriteDocument document(final int docId, final List<String> calls) {
        // hashCode and equals go by identity, so two proxies with the same id stay distinct
        // wherever the engine compares or stores documents.
        return (WriteDocument) Proxy.newProxyInstance(WriteDocument.class.getClassLoader(),
                new Class[] {WriteDocument.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDocId": return docId;
                        case "getDocType": return 0;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default:
                            // A call such as onLayouting(2, true) is recorded as "onLayouting[2,
                            // true]"; a call with no arguments is recorded by its name alone.
                            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                            Class<?> type = method.getReturnType();
                            // Primitive returns get false or 0, because a proxy returning null for
                            // a primitive return type fails when the caller unboxes it.
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
                    }
                });
    }

    @Test
    public void layoutEventsCarryPageAndFlagsInTheirOwnPositions() {
        List<String> calls = new ArrayList<>();
        WriteInterface engine = new WriteInterface();
        // The active document has id 4, the second argument of every event below.
        engine.setActiveDocument(document(4, calls));

        // The expected list traces these calls in order: (18, 4, 2, 1) gives page 2 with true and
        // (18, 4, 0, 5, 1) gives page 5 with true, so the page and flag come from different
        // positions in the four- and five-argument forms. (19, 4, 0, 7, 12) and (19, 4, 12, 1)
        // both give onLayoutEnded[12, 1].
        engine.onNativeEvent(17, 4, 1, 0);
        engine.onNativeEvent(18, 4, 2, 1);
        engine.onNativeEvent(18, 4, 3, 2);
        engine.onNativeEvent(18, 4, 0, 5, 1);
        engine.onNativeEvent(19, 4, 0, 7, 12);
        engine.onNativeEvent(19, 4, 12, 1);
        engine.onNativeEvent(29, 4, 0, 3);

        assertEquals(Arrays.asList(
                "onLayoutStarted[1]",
                "onLayouting[2, true]",
                "onLayouting[3, false]",
                "onLayouting[5, true]",
                "onLayoutEnded[12, 1]",
                "onLayoutEnded[12, 1]",
                "onFindFinished[0, 3]"), calls);
    }

    @Test
    public void documentCreatedGoesToTheDocumentNotOpenedYet() {
        List<String> opened = new ArrayList<>();
        List<String> opening = new ArrayList<>();
        // The instance initializer fills the engine's documents list: one document with id 2 and
        // one with id -1, each recording into its own list.
        WriteInterface engine = new WriteInterface() {
            {
                documents.add(document(2, opened));
                documents.add(document(-1, opening));
            }
        };
        // The active document is yet another proxy with id 2 that records into opened, so opened
        // catches calls to either id-2 document.
        engine.setActiveDocument(document(2, opened));

        // The event names 9, an id no listed document has; the expected result is
        // onDocumentCreated[9] on the id -1 document and nothing on either id-2 document.
        engine.onNativeEvent(44, 9, 0, 0);

        assertEquals(Arrays.asList("onDocumentCreated[9]"), opening);
        assertEquals(0, opened.size());
    }
}
