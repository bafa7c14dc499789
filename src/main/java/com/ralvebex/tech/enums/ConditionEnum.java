/*
 * Pairs each filter-condition kind with a display label and a group index, and finds a label from
 * an index.
 */
package com.ralvebex.tech.enums;

public enum ConditionEnum {
    DESIGNERIDS("品牌",1),CATEGORYIDS_FEMALE("女士",3),CATEGORYIDS_MAN("男士",3),SEASONIDS("季节",2),PRICE("价格",4),DISCOUNT("折扣",5);

    String name;
    int index;

    ConditionEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * Returns the label of the first constant in declaration order whose index matches, so index 3
     * always yields the CATEGORYIDS_FEMALE label; no match gives null.
     */
    public static String getName(int index){
        for(ConditionEnum ce:ConditionEnum.values()){
            if(ce.getIndex() == index)
                return ce.name;
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
