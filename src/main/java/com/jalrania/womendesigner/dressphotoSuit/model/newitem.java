/*
 * Adds nothing to newMovie1; its constructor passes every argument up.
 */
package com.jalrania.womendesigner.dressphotoSuit.model;

public class newitem extends newMovie1 {

    public newitem(int id, String title, int image, int position) {
        super(id, title, image, position);
    }
}
