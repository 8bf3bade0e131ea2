package io.daltavan.android.model;

/**
 * A page of CustomersAdapter: the same title, text and drawable as a CustomerViewModel.
 */
public class WhoWeAreData extends CustomerViewModel {

    public WhoWeAreData(String title, String content, int imageId) {
        super(title, content, imageId);
    }
}
