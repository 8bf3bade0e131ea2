package io.daltavan.android.interfacce;

/**
 * Callback that returns a result along with a success flag and a message.
 */
public interface ResearchAdviceInterface<T> {
    void data(T t , boolean status , String message);
}
