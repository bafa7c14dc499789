/*
 * Holds the product-filter state for the whole process: a map of selected conditions per key, one
 * Data object, and lists of categories, designers and seasons. Screens read and write it directly
 * through the singleton, and clearing the login state calls clear.
 */
package com.ralvebex.tech.manager;

import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.beans.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionFilterManager {
    private static ConditionFilterManager instance;

    private Data data;
    private Map<String,List<ConditionFilterData>> conditionMap = new HashMap<>();
    private List<ConditionFilterData> categoryList = new ArrayList<>();
    private List<ConditionFilterData> designerList = new ArrayList<>();
    private List<ConditionFilterData> seasonList = new ArrayList<>();

    public static ConditionFilterManager getInstance(){
        if(instance == null) {
            instance = new ConditionFilterManager();
        }
        return instance;
    }

    /**
     * Replaces any list already stored under the key. The list is kept by reference, so later
     * changes the caller makes to it show up here.
     */
    public void putConditions(String key,List<ConditionFilterData> list){
        conditionMap.put(key,list);
    }

    public List<ConditionFilterData> getConditions(String key){
        return conditionMap.get(key);
    }

    public Map<String,List<ConditionFilterData>> getConditionMap(){
        return conditionMap;
    }

    public void removeConditions(String key){
        conditionMap.remove(key);
    }

    public void setData(Data data){
        this.data = data;
    }

    public Data getData(){
        return data;
    }

    /**
     * Empties the designer and season lists in place, so a list handed in through setDesignerList
     * or setSeasonList is emptied for its other holders too; categoryList is left as it is.
     */
    public void clear(){
        conditionMap.clear();
        designerList.clear();
        seasonList.clear();
        data = null;
    }

    /**
     * Stores the given reference, not a copy; the same holds for the season and category setters.
     */
    public void setDesignerList(List<ConditionFilterData> list){
        designerList = list;
    }

    public void setSeasonList(List<ConditionFilterData> list){
        seasonList = list;
    }

    public List<ConditionFilterData> getDesignerList() {
        return designerList;
    }

    public List<ConditionFilterData> getSeasonList() {
        return seasonList;
    }

    public void setCategoryList(List<ConditionFilterData> list){
        categoryList = list;
    }

    public List<ConditionFilterData> getCategoryList() {
        return categoryList;
    }
}
