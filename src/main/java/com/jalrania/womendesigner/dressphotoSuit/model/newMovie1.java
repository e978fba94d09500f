package com.jalrania.womendesigner.dressphotoSuit.model;

/**
 * One cell of a picture list: an id and a drawable. The lists show only the drawable, so the
 * title and the last number are not kept.
 */
public class newMovie1 {

    private final int id;
    private final int image;

    /**
     * title and position are taken but not stored.
     */
    public newMovie1(int id, String title, int image, int position) {
        this.id = id;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    /** The drawable resource id. */
    public int getImage() {
        return image;
    }
}
