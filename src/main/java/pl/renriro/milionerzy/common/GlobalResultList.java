/*
 * Declares an empty class with no fields or methods.
 */
package pl.renriro.milionerzy.common;

public class GlobalResultList {
}
