package com.elririo.cydarex20.evenbus;

import org.droidparts.bus.EventBus;

/**
 * Static helpers that wrap a payload in a CydarexEvent and post it on the droidparts EventBus. The
 * event name and the event's what field are always the same string, so a receiver can read either
 * one.
 */
public class EventHelper {

    private EventHelper() {

    }

    /**
     * Posts only the name, with no CydarexEvent attached, so receivers have nothing to cast.
     */
    public static void sendNotify(String what) {
        EventBus.postEvent(what);
    }

    public static void sendMessage(String what, String result) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setResult(result);
        EventBus.postEvent(what, event);
    }

    public static void sendMessage(String what, String result, Object obj) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setResult(result);
        event.setObj(obj);
        EventBus.postEvent(what, event);
    }

    public static void sendMessage(String what, String result, long argLong) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setResult(result);
        event.setArgLong(argLong);
        EventBus.postEvent(what, event);
    }

    public static void sendMessage(String what, String result, int argInt) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setResult(result);
        event.setArgInt(argInt);
        EventBus.postEvent(what, event);
    }

    public static void sendMessage(String what, Object obj) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setObj(obj);
        EventBus.postEvent(what, event);
    }

    public static void sendMessage(String what, String result, String argStr) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setResult(result);
        event.setArgStr(argStr);
        EventBus.postEvent(what, event);
    }

    /**
     * Sets every payload field. The shorter overloads leave the unset fields at the CydarexEvent
     * defaults: empty strings, null and zero.
     */
    public static void sendMessage(String what, String result, Object obj, long argLong, int argInt,
            String argStr) {
        CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(what);
        event.setResult(result);
        event.setObj(obj);
        event.setArgLong(argLong);
        event.setArgInt(argInt);
        event.setArgStr(argStr);
        EventBus.postEvent(what, event);
    }

}
