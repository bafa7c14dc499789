/*
 * Adds label, selection, visibility, enabled state, count and total to ChainableBean. All fields
 * start at false, 0 or null. Its own setters return void, so a chain of inherited setters ends
 * with a ChainableBean. Calling setLabel on that result needs a cast or a separate statement.
 */
package com.ralvebex.tech.event;

public class DetailItem extends ChainableBean {
    String label;
    boolean selected;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    boolean visible;
    boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    private int total;

    public int getTotal() {
        return total;
    }
}
