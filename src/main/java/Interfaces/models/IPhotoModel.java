/*
 * Declares an empty interface that requires nothing of its implementers.
 */
package Interfaces.models;

public interface IPhotoModel {
}
