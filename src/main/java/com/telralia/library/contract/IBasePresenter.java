/*
 * Empty marker interface for presenters; it declares no methods.
 */
package com.telralia.library.contract;

public interface IBasePresenter {
}
