/*
 * Hibernate entity mapped to table example_item, holding a name and an integer quantity under a
 * String guid id. The id is filled on save by the uid generator backed by UIDGenerator. ModelTest
 * shows that generator keeps a guid already set on the item and makes a new one only when the guid
 * is null or empty.
 */
package com.jb.example;

import com.jb.model.PersistClass;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * The example's entity: its guid comes from UIDGenerator.
 */
@Entity
@Table(name = "example_item")
public class Item extends PersistClass {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uid")
    @GenericGenerator(name = "uid", strategy = "com.jb.dao.id.UIDGenerator")
    private String guid;
    private String name;
    private Integer qty;

    public Item() {
    }

    /**
     * Leaves guid null so the generator assigns one on save.
     */
    public Item(String name, Integer qty) {
        this.name = name;
        this.qty = qty;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
