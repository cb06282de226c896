package com.jb.cache.util;

import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.model.PersistClass;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CacheUtil {

    /**
     * Keeps matching objects and insertion-sorts them by the orders. The first order decides, and
     * later orders are consulted only on a tie. Objects equal on every order keep their input order.
     */
    public static <T extends PersistClass> List<T> filter(List<T> list, Condition condition, CacheOrder... p_orders) {
        List<T> resultList = new LinkedList<T>();

        for (T matchObj : list) {
            if (!condition.isValid(matchObj)) {
                continue;
            }

            boolean inserted = false;
            for (int i = 0; i < resultList.size(); i++) {
                T obj = resultList.get(i);
                for (CacheOrder order : p_orders) {
                    int result = order.compare(matchObj, obj);

                    if (result < 0) {
                        resultList.add(i, matchObj);
                        inserted = true;
                        break;
                    }
                    else if (result == 0) {
                        continue;
                    }
                    else if (result > 0) {
                        break;
                    }
                }

                // An object that ties on every order goes on past obj, after all equal objects.
                if (inserted) {
                    break;
                }
            }

            // It compared greater than or equal to every kept element, or the list was empty, so it
            // goes at the end.
            if (!inserted) {
                resultList.add(resultList.size(), matchObj);
            }
        }

        return resultList;
    }

    // create new list of the matching objects
    public static <T extends PersistClass> List<T> filter(List<T> list, Condition condition) {
        // No sorting; matching objects keep their input order.
        List<T> result = new ArrayList<T>();
        for (T obj : list) {
            if (!condition.isValid(obj)) {
                continue;
            }
            result.add(obj);
        }

        return result;
    }
}
