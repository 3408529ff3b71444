package com.velteria.construction.bean;

/**
 * One step of StepView. Java, because callers use both setState(...) and the property form state.
 * The highlighted (current) step carries state -1, the others 1.
 */
public class StepBean {
    private final String name;
    private int state;

    public StepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
