/*
 * Holds one book entry of the library service's JSON answers, filled by Gson through the
 * BookResponse list. The getters only return the fields, and every value, counts and ratings
 * included, is kept as a string.
 */
package com.prilano.model;

public class Book {

    /**
     * Gson matches these fields to JSON keys by name, so renaming one leaves it null in every
     * parsed book.
     */
    private String nid;
    private String field_fmedia_value;
    private String node_title;
    private String coverurl;
    private String author;
    private String print_year;
    private String publisher_name;
    private String category_id;
    private String category_name;
    private String qty;
    private String rating;
    private String description;
    private String ebooktype;

    public String getNid() {
        return nid;
    }

    public String getField_fmedia_value() {
        return field_fmedia_value;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getAuthor() {
        return author;
    }

    public String getPrint_year() {
        return print_year;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getQty() {
        return qty;
    }

    public String getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public String getEbooktype() {
        return ebooktype;
    }
}
