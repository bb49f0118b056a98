/*
 * A checked exception with no fields or constructors of its own.
 */
package com.cysavan.homectrl.uploadlocation;

public class IpsNavigationException extends Exception {
}
