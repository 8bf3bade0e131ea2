package io.daltavan.android.interfacce;

/**
 * Callback that returns a page of posts, whether more posts follow, and a message.
 */
public interface ResearchAdviceInterface<T> {
    void data(T t , boolean isNext , String message);
}
