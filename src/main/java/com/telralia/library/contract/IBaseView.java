/*
 * Empty marker interface for views; it declares no methods.
 */
package com.telralia.library.contract;

public interface IBaseView {
}
