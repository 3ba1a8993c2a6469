/*
 * Orders maintenance stations by the first-spell string ContactsHelperPlantList derives from each
 * station name, comparing those strings with String.compareTo. A station whose string is "#" sorts
 * after all others, and two such stations compare equal.
 */
package com.altania.wapp.business.plant;

import com.altania.wapp.platform.search.ContactsHelperPlantList;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 电站列表排序
 */

public class PlantComparator implements Comparator<PlantList.MaintainStationBean>,Serializable {


    /**
     *实现Serializable接口时需要生成这个常量
     */
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(PlantList.MaintainStationBean lhs, PlantList.MaintainStationBean rhs) {
        String pinyinA = ContactsHelperPlantList.getFirstSpell(lhs.getStationName());
        String pinyinB = ContactsHelperPlantList.getFirstSpell(rhs.getStationName());
        if(pinyinA.equals("#")){
            return pinyinB.equals("#") ? 0 : 1;
        }else if(pinyinB.equals("#")){
            return -1;
        }
        return pinyinA.compareTo(pinyinB);
    }
}
