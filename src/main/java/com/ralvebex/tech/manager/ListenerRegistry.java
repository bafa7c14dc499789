/*
 * Works as an in-process event bus keyed by event name: callers register listeners per name, and
 * dispatch calls each of them with a parameter. All three operations lock the same map, so
 * registration and dispatch from different threads do not overlap.
 */
package com.ralvebex.tech.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {

    public interface Listener {
        void onEvent(String event,Object param);
    }

    private static ListenerRegistry instance;
    private Map<String,List<Listener>> listenerMap = new HashMap<>();

    public static ListenerRegistry getInstance(){
        if(instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    public void register(String event,Listener listener){
        synchronized (listenerMap){
            if(listenerMap.containsKey(event)){
                List<Listener> listeners = listenerMap.get(event);
                if(listeners == null){
                    listeners = new ArrayList<>();
                }
                // Duplicates are judged by equals, so registering the same listener twice keeps
                // one entry.
                if(!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            } else {
                List<Listener> listeners = new ArrayList<>();
                listeners.add(listener);
                listenerMap.put(event,listeners);
            }
        }
    }

    public void unregister(String event,Listener listener){
        synchronized (listenerMap){
            // Unregistering leaves the event's list in the map even when it becomes empty; an
            // unknown event or listener is ignored.
            if(listenerMap.containsKey(event)){
                List<Listener> listeners = listenerMap.get(event);
                if(listeners != null && listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    public void dispatch(String event,Object param){
        synchronized (listenerMap){
            if(listenerMap.containsKey(event)){
                List<Listener> listeners = listenerMap.get(event);
                if(listeners != null){
                    // Listeners run on the dispatching thread, in registration order, while the
                    // lock is held. A listener must not register or unregister for this same event
                    // from onEvent, since that changes the list being iterated.
                    for(Listener listener:listeners){
                        listener.onEvent(event,param);
                    }
                }
            }
        }
    }
}
