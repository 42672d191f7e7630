/*
 * Declares an empty entity-package class with no fields or methods.
 */
package mppb.publico.model.entities;

public class MovimentacaoAnualItem{
}
