/*
 * Node of a filter tree: each entry holds key, name, value, level, layout type, icon, sort
 * letters, a check flag and optional children of the same type. getItemType maps level, key, name
 * and layoutType to one of the ITEM_LEVEL_* codes. equals and hashCode identify an entry by key,
 * name and value taken together.
 */
package com.ralvebex.tech.beans;

import android.text.TextUtils;

import com.bririvan.cc.common.bean.OkResponse;

import java.util.List;

public class ConditionFilterData extends OkResponse {


    /**
     * Codes returned by getItemType. Level 1 entries get the literal 0, which is the same value as
     * ITEM_LEVEL_1.
     */
    public static final int ITEM_LEVEL_1 = 0, ITEM_LEVEL_2 = 1, ITEM_LEVEL_2_PRICE = 2, ITEM_LEVEL_2_CUSTOM = 3, ITEM_LEVEL_3 = 4;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String key;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    private int isHot;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String value;


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    private String parentId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    private String columnName;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private String icon;
    //排版类型
    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    private int layoutType;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;

    public List<ConditionFilterData> getChildren() {
        return children;
    }

    public void setChildren(List<ConditionFilterData> children) {
        this.children = children;
    }

    private List<ConditionFilterData> children;

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    //获取item布局类型
    public int getItemType() {
        // Any level other than 1 or 2 falls through to ITEM_LEVEL_3.
        int type = 0;
        if (level == 1)
            type = 0;
        else if (level == 2) {
            // At level 2 the checks run in this order: key "designerIds", then a name containing
            // "价格", then layoutType 3. For example, a level 2 entry whose name contains 价格 and
            // whose layoutType is 3 gets ITEM_LEVEL_2_PRICE. Unless key is "designerIds", name
            // must be non-null here because contains is called on it.
            if (TextUtils.equals(key, "designerIds"))
                type = ITEM_LEVEL_2;
            else if (name.contains("价格"))
                type = ITEM_LEVEL_2_PRICE;
            else if (layoutType == 3)
                type = ITEM_LEVEL_2_CUSTOM;
            else
                type = ITEM_LEVEL_3;
        } else
            type = ITEM_LEVEL_3;
        return type;
    }



    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof ConditionFilterData) {
            ConditionFilterData filterData = (ConditionFilterData) obj;
            // If key, name or value is null or empty on either side, the result is false, even
            // against a field-for-field copy. Only the identity check above returns true for such
            // an entry.
            boolean isEmptyParams = (TextUtils.isEmpty(filterData.getKey()) || TextUtils.isEmpty(filterData.getName()) || TextUtils.isEmpty(filterData.getValue())) || (TextUtils.isEmpty(key) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value));
            if (isEmptyParams) return false;
            if (filterData.getKey().equals(key) && filterData.getName().equals(name) && filterData.getValue().equals(value)) {
                return true;
            } else {
                return false;
            }

        } else return false;
    }



    @Override
    public int hashCode() {
        // Concatenates name, value and key, and a null part becomes the text "null". Entries that
        // equals treats as equal have identical fields, so they get the same hash.
        return (name + value + key).hashCode();
    }
}
