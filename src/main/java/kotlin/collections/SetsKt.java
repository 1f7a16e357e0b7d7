package kotlin.collections;

import java.util.Set;

/**
 * Static facade whose methods forward unchanged to the set helpers; it adds no logic of its own.
 */
public final class SetsKt extends SetsKt___SetsKt {
   /**
    * Finishes a builder obtained from createSetBuilder and returns the resulting set.
    */
   public static <E> Set<E> build(Set<E> builderLast) {
      return SetsKt__SetsJVMKt.build(builderLast);
   }

   public static <E> Set<E> createSetBuilder() {
      return SetsKt__SetsJVMKt.createSetBuilder();
   }

   public static <T> Set<T> emptySet() {
      return SetsKt__SetsKt.emptySet();
   }

   /**
    * Returns a set containing only the specified object.
    */
   public static <T> Set<T> setOf(T element) {
      return SetsKt__SetsJVMKt.setOf(element);
   }

   /**
    * With no arguments this takes the varargs path, not the single-element overload.
    */
   public static <T> Set<T> setOf(T... elements) {
      return SetsKt__SetsKt.setOf(elements);
   }

   /**
    * Returns a set containing all elements of the original set without the first occurrence of the given [element].
    * The returned set preserves the element iteration order of the original set.
    */
   public static <T> Set<T> minus(Set<? extends T> $this$minus, T element) {
      return SetsKt___SetsKt.minus($this$minus, element);
   }

   /**
    * Returns a set containing all elements of the original set and the given [elements] collection.
    * The returned set preserves the element iteration order of the original set.
    */
   public static <T> Set<T> plus(Set<? extends T> $this$plus, Iterable<? extends T> elements) {
      return SetsKt___SetsKt.plus($this$plus, elements);
   }

   /**
    * Returns a set containing all elements of the original set and then the given [element].
    * The returned set preserves the element iteration order of the original set.
    */
   public static <T> Set<T> plus(Set<? extends T> $this$plus, T element) {
      return SetsKt___SetsKt.plus($this$plus, element);
   }
}
