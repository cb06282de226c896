package com.jb.example;

import com.jb.cache.CacheDBDao;
import com.jb.cache.condition.CacheOrder;
import com.jb.cache.condition.Condition;
import com.jb.dao.data.SequenceManager;
import com.jb.data.DataTable;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * README example: saves items through CacheDBDao, reads them back with a condition and an order,
 * reads a page into a DataTable and takes two sequence values, all in one transaction.
 */
public class Example {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        final CacheDBDao dao = context.getBean(CacheDBDao.class);
        context.getBean(TransactionTemplate.class).execute(status -> {
            dao.add(new Item("apple", 5));
            dao.add(new Item("pear", 2));
            dao.add(new Item("plum", 9));
            for (Item item : dao.get(Item.class, Condition.between("qty", 2, 6), CacheOrder.desc("qty"))) {
                System.out.println(item.getName() + " " + item.getQty() + " " + item.getGuid());
            }
            DataTable page = dao.getGenericDao().exeSql("select name, qty from example_item", 0, 2);
            System.out.println(page.toJson());
            SequenceManager sequences = SequenceManager.getSingleton();
            System.out.println("example sequence: " + sequences.getNextSeqValue("example") + ", "
                    + sequences.getNextSeqValue("example"));
            return null;
        });
        context.close();
    }
}
