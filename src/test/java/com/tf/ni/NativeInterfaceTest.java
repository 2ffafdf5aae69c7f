/*
 * Drives NativeInterface.onNativeEvent with event codes and arguments against documents built as
 * dynamic proxies that record every callback by name and arguments. A small subclass exposes the
 * inherited documents list so the tests can register documents. The recorded lists then show which
 * document each event reached and how its numbers became flags and values.
 */
package com.tf.ni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The routing of the engine's events: each goes to the document of its docId (the document being
 * opened for "document created"), and the event's arguments become the callback's values.
 */
public class NativeInterfaceTest {

    /**
     * getDocType returns 0, the same type the proxy documents report.
     */
    private static class Bridge extends NativeInterface {
        @Override
        protected int getDocType() {
            return 0;
        }

        void register(NativeDocument document) {
            documents.add(document);
        }
    }

    /** A document with the given id that records the callbacks it gets. */
    private static NativeDocument document(final int docId, final List<String> calls) {
        // The proxy answers the id, type, state and position queries itself. hashCode and equals
        // use identity, so a proxy behaves in lists. Every other call is appended to calls as its
        // name plus its arguments and returns null.
        return (NativeDocument) Proxy.newProxyInstance(NativeDocument.class.getClassLoader(),
                new Class[] {NativeDocument.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getDocId": return docId;
                        case "getDocType": return 0;
                        case "getLoadState": return 0;
                        case "getPosition": return null;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "doc" + docId;
                        default:
                            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                            return null;
                    }
                });
    }

    @Test
    public void eventsReachTheDocumentOfTheirIdAndOthersAreDropped() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Bridge bridge = new Bridge();
        NativeDocument one = document(1, first);
        bridge.register(one);
        bridge.register(document(2, second));
        bridge.setActiveDocument(one);

        // Three events name docId 2, yet only two callbacks arrive there. docId 9 matches no
        // document. Code 99 on docId 1 leaves the first document empty even though it is active,
        // so delivery follows the id and not the active document.
        bridge.onNativeEvent(4, 2, 0, 0);
        bridge.onNativeEvent(8, 9, 0, 0);
        bridge.onNativeEvent(5, 2, 3.5f, -1f);
        bridge.onNativeEvent(6, 2, 1f, 1f);
        bridge.onNativeEvent(99, 1, 0, 0);

        assertEquals(Arrays.asList("onRendered", "onMovedBy[3.5, -1.0]"), second);
        assertTrue(first.isEmpty());
    }

    @Test
    public void documentCreatedGoesToTheDocumentBeingOpened() {
        List<String> calls = new ArrayList<>();
        Bridge bridge = new Bridge();
        bridge.setActiveDocument(document(-1, calls));

        // The active document reports id -1, and the event's docId 7 arrives as the callback's
        // argument.
        bridge.onNativeEvent(44, 7, 0, 0);

        assertEquals(Arrays.asList("onDocumentCreated[7]"), calls);
    }

    @Test
    public void argumentsBecomeFlagsAndFilterChannels() {
        List<String> calls = new ArrayList<>();
        Bridge bridge = new Bridge();
        bridge.setActiveDocument(document(3, calls));

        // Traced against the expected list: for the search steps a first argument of 1 gives true
        // and 2 gives false. For undo/redo, 0 gives true, 1 gives false, and 12 is passed through.
        // The two filter events report the docId 3 among their values.
        bridge.onNativeEvent(15, 3, 1, 0);
        bridge.onNativeEvent(16, 3, 2, 0);
        bridge.onNativeEvent(35, 3, 0, 12);
        bridge.onNativeEvent(35, 3, 1, 12);
        bridge.onNativeEvent(2, 3, 0, 4);
        bridge.onNativeEvent(24, 3, 5, 60);

        assertEquals(Arrays.asList(
                "onNextTextSearchItem[true]",
                "onPreviousTextSearchItem[false]",
                "onUndoRedo[true, 12]",
                "onUndoRedo[false, 12]",
                "onFilterEnded[0, 0, 3, 4]",
                "onFiltering[1, 5, 3, 60]"), calls);
    }
}
