/*
 * Raw Comparator that sorts ForceResponse.StrengthsEntity items by getWorkoutTime in descending
 * order, because it compares the right item to the left; any other type throws ClassCastException.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import cn.com.mitebex.cyanbirdfit.response.ForceResponse;

import java.util.Comparator;

public class ForcesortClass implements Comparator {

    @Override

    public int compare(Object lhs, Object rhs) {
        ForceResponse.StrengthsEntity cca = ((ForceResponse.StrengthsEntity) lhs);
        ForceResponse.StrengthsEntity ccb = ((ForceResponse.StrengthsEntity) rhs);
        int flag = ccb.getWorkoutTime().compareTo(cca.getWorkoutTime());
        return flag;
    }
}
