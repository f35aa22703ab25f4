/*
 * Plain holder around a string map; Java serialization writes the map together with the wrapper,
 * so the map's own class must be Serializable too, or writing the extras fails.
 */
package com.valdelio.ebooksystem.chat.model.applib.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A map that travels in an Intent's extras as one Serializable value.
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
