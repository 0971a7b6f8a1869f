package com.a.a.a.lottery;

import java.io.Serializable;

/**
 * No parser or setters here; a new instance reports a null name and a count of 0 unless both are given.
 */
public class LabelCount implements Serializable {
    private String name;
    private int count;

    public LabelCount(){

    }

    public LabelCount(String name, int count){
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

}
