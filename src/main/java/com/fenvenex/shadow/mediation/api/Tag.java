/*
 * Declares no methods; config and manager only store and return an instance.
 */
package com.fenvenex.shadow.mediation.api;

public interface Tag {

}
