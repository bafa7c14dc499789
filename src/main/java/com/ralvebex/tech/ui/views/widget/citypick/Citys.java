/*
 * A plain mutable record with public fields; children is null until loaded and then holds that
 * area's sub-areas.
 */
package com.ralvebex.tech.ui.views.widget.citypick;

import java.util.List;

/**
 * One row of the area database: a province, city, district or biz area. children holds the next
 * level down once it has been loaded.
 */
public class Citys {
    public String name;
    public String code;
    public String parentId;
    public int level;
    public int index;
    public List<Citys> children;
}
