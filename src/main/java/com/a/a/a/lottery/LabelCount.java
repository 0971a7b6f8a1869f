package com.a.a.a.lottery;

import java.io.Serializable;

/**
 * No parser or setters here; a new instance reports a null name and a count of 0.
 */
public class LabelCount implements Serializable {
    private String name;
    private int count;

    public LabelCount(){

    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

}
