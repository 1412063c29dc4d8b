/*
 * Sorts CardiosEntity objects by workout time in descending order, because p2 is compared to p1.
 * Any other element type fails the cast with ClassCastException.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import cn.com.mitebex.cyanbirdfit.response.CardioResponse;

import java.util.Comparator;

public class RunsortClass implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {

        CardioResponse.CardiosEntity p1 = (CardioResponse.CardiosEntity) lhs;
        CardioResponse.CardiosEntity p2 = (CardioResponse.CardiosEntity) rhs;
        int flag = p2.getWorkoutTime().compareTo(p1.getWorkoutTime());
        return flag;
    }
}
