/*
 * Combines the child conditions inherited from CompositeCondition with logical OR, both in memory,
 * over DataRow values or persisted objects, and as a Hibernate criterion. Checks stop at the first
 * child that matches, and an empty list matches everything.
 */
package com.jb.cache.condition;

import com.jb.data.DataRow;
import com.jb.model.PersistClass;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class OrCondition extends CompositeCondition {

    @Override
    public boolean isValid(DataRow p_row) {
        for (Condition condition : conditions) {
            if (condition.isValid(p_row)) {
                return true;
            }
        }
        // Reached only when no child matched; an empty list counts as a match rather than a
        // rejection.
        if (conditions.size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public <T extends PersistClass> boolean isValid(T o) {
        for (Condition condition : conditions) {
            if (condition.isValid(o)) {
                return true;
            }
        }

        if (conditions.size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public Criterion toCriterion() {
        // With no conditions it matches every row, as isValid does.
        if (conditions.size() == 0) {
            return Restrictions.conjunction();
        }
        else if (conditions.size() == 1) {
            return conditions.get(0).toCriterion();
        }
        else {
            // Children are folded left into nested binary ORs: for three children a, b, c the
            // result is or(or(a, b), c).
            Criterion cri = conditions.get(0).toCriterion();
            for (int i = 1; i < conditions.size(); i++) {
                Condition subCon = conditions.get(i);
                Criterion secondCri = subCon.toCriterion();
                cri = Restrictions.or(cri, secondCri);
            }
            return cri;
        }
    }

}
