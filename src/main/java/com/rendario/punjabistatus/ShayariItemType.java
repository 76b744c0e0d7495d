/*
 * Holds one shayari category: an id, Punjabi and English labels, and an image file name.
 * getPreItemTypeList builds the built-in category list in code. ShayariTypeResponseListener fills
 * instances from server JSON through the no-argument constructor and the setters. Implementing
 * Serializable lets an instance go into a Bundle or an Intent extra.
 */
package com.rendario.punjabistatus;

import java.io.Serializable;
import java.util.ArrayList;

public class ShayariItemType implements Serializable {

    /**
     * Ids are strings such as "10", so compare them with equals; as text, "10" sorts before "2".
     */
    private String id;
    private String itemTypeInPunjabi;
    private String itemTypeInEnglish;
    /**
     * A file name with its extension, such as "b_love.png", not an Android resource id.
     */
    private String itemImage;


    /**
     * Leaves every field null until the setters run.
     */
    public ShayariItemType() {
    }

    /**
     * Stores the four values as given, with no null checks.
     */
    public ShayariItemType(String id, String itemTypeInPunjabi, String itemTypeInEnglish, String itemImage) {
        this.id = id;
        this.itemTypeInPunjabi = itemTypeInPunjabi;
        this.itemTypeInEnglish = itemTypeInEnglish;
        this.itemImage = itemImage;
    }

    /**
     * Returns a new ArrayList, so callers may modify it. Several entries reuse the same image file.
     */
    public static ArrayList<ShayariItemType> getPreItemTypeList(){
        // Adds 22 entries in the order written below, from Latest first to Lohri last.
        ArrayList<ShayariItemType> _itemTypes = new ArrayList<ShayariItemType>();

            _itemTypes.add(new ShayariItemType("1","ਨਵੇਂ","Latest","b_latest.png"));
            _itemTypes.add(new ShayariItemType("2","ਦਿੱਲ ਦੀ ਗੱਲ","Status","b_status.png"));
            _itemTypes.add(new ShayariItemType("3","ਪਿਆਰ","Love","b_love.png"));
            _itemTypes.add(new ShayariItemType("3","ਤਰੀਫ","Tareef","b_love.png"));
            _itemTypes.add(new ShayariItemType("4","ਦਰਦ","Sad","b_sad.png"));
            _itemTypes.add(new ShayariItemType("5","ਯਾਦ","Yaad","b_sad.png"));
            _itemTypes.add(new ShayariItemType("6","ਬੋਲੀਆਂ","Boliya","b_boliya.png"));
            _itemTypes.add(new ShayariItemType("7","ਚੁਟਕਲੇ","Jokes","b_jokes.png"));
            _itemTypes.add(new ShayariItemType("8","ਕਵਿਤਾ","Kavita","b_kavita.png"));
            _itemTypes.add(new ShayariItemType("9","ਜਿੰਦਗੀ","Life","b_life.png"));
            _itemTypes.add(new ShayariItemType("10","ਬੇਬੇ-ਬਾਪੂ","Bebe_bapu","b_bebe_bapu.png"));
            _itemTypes.add(new ShayariItemType("11","ਮਜੇਦਾਰ","Funny","b_funny.png"));
            _itemTypes.add(new ShayariItemType("12","ਸਰਦਾਰੀ/ਵੈਲੀ","Vally","b_vally.png"));
            _itemTypes.add(new ShayariItemType("13","ਚੰਗੀਆਂ ਗੱਲ੍ਹਾ","Good_lines","b_good_lines.png"));
            _itemTypes.add(new ShayariItemType("14","\u0a26\u0a47\u0a36 \u0a2d\u0a17\u0a24\u0a40","Desh","b_desh.png"));
            _itemTypes.add(new ShayariItemType("15","ਯਾਰਾਂ ਲਈ","Dosti","b_dosti.png"));
            _itemTypes.add(new ShayariItemType("16","ਕੁੜੀਆਂ ਲਈ","Girls","b_girls.png"));
            _itemTypes.add(new ShayariItemType("17","ਮੁੰਡੀਆਂ ਲਈ","Boys","b_boys.png"));
            _itemTypes.add(new ShayariItemType("18","ਚੰਗੀ ਸਵੇਰ ਲਈ","Morning","b_morning.png"));
            _itemTypes.add(new ShayariItemType("19","ਚੰਗੀ ਰਾਤ ਲਈ","Night","b_night.png"));

        _itemTypes.add(new ShayariItemType("20","ਧਾਰਮਿਕ","Religious","b_bhagti.png"));
        _itemTypes.add(new ShayariItemType("21","ਲੋਹੜੀ","Lohri","b_lohri.png"));

        return _itemTypes;
    }

    public String getId() {
        return id;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemTypeInEnglish() {
        return itemTypeInEnglish;
    }

    public String getItemTypeInPunjabi() {
        return itemTypeInPunjabi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public void setItemTypeInEnglish(String itemTypeInEnglish) {
        this.itemTypeInEnglish = itemTypeInEnglish;
    }

    public void setItemTypeInPunjabi(String itemTypeInPunjabi) {
        this.itemTypeInPunjabi = itemTypeInPunjabi;
    }

    @Override
    public String toString(){
        // Returns the Punjabi label, so an ArrayAdapter or any other view that relies on toString
        // shows that text.
        return this.itemTypeInPunjabi;
    }

}
