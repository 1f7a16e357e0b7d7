/*
 * Static int, long, float, double and generic Comparable helpers that clamp a value to a lower
 * bound, an upper bound or both, and that build integer ranges and progressions. Every method
 * passes its arguments unchanged to a same-named static in RangesKt___RangesKt, except rangeTo,
 * which goes to RangesKt__RangesKt. No state is kept, so calls need no order.
 */
package kotlin.ranges;

public final class RangesKt extends RangesKt___RangesKt {
   /**
    * Returns the larger of the value and minimumValue, as in the Kotlin standard library:
    * coerceAtLeast(-3.5f, 0f) gives 0f, while coerceAtLeast(2f, 0f) gives 2f.
    */
   public static float coerceAtLeast(float $this$coerceAtLeast, float minimumValue) {
      return RangesKt___RangesKt.coerceAtLeast($this$coerceAtLeast, minimumValue);
   }

   public static int coerceAtLeast(int $this$coerceAtLeast, int minimumValue) {
      return RangesKt___RangesKt.coerceAtLeast($this$coerceAtLeast, minimumValue);
   }

   public static long coerceAtLeast(long $this$coerceAtLeast, long minimumValue) {
      return RangesKt___RangesKt.coerceAtLeast($this$coerceAtLeast, minimumValue);
   }

   public static <T extends Comparable<? super T>> T coerceAtLeast(T $this$coerceAtLeast, T minimumValue) {
      return RangesKt___RangesKt.coerceAtLeast($this$coerceAtLeast, minimumValue);
   }

   public static double coerceAtMost(double $this$coerceAtMost, double maximumValue) {
      return RangesKt___RangesKt.coerceAtMost($this$coerceAtMost, maximumValue);
   }

   public static float coerceAtMost(float $this$coerceAtMost, float maximumValue) {
      return RangesKt___RangesKt.coerceAtMost($this$coerceAtMost, maximumValue);
   }

   public static int coerceAtMost(int $this$coerceAtMost, int maximumValue) {
      return RangesKt___RangesKt.coerceAtMost($this$coerceAtMost, maximumValue);
   }

   public static long coerceAtMost(long $this$coerceAtMost, long maximumValue) {
      return RangesKt___RangesKt.coerceAtMost($this$coerceAtMost, maximumValue);
   }

   /**
    * Kotlin's coerceIn throws IllegalArgumentException when minimumValue is greater than
    * maximumValue; otherwise coerceIn(15.0, 0.0, 10.0) gives 10.0 and coerceIn(-1.0, 0.0, 10.0)
    * gives 0.0.
    */
   public static double coerceIn(double $this$coerceIn, double minimumValue, double maximumValue) {
      return RangesKt___RangesKt.coerceIn($this$coerceIn, minimumValue, maximumValue);
   }

   public static float coerceIn(float $this$coerceIn, float minimumValue, float maximumValue) {
      return RangesKt___RangesKt.coerceIn($this$coerceIn, minimumValue, maximumValue);
   }

   public static int coerceIn(int $this$coerceIn, int minimumValue, int maximumValue) {
      return RangesKt___RangesKt.coerceIn($this$coerceIn, minimumValue, maximumValue);
   }

   public static long coerceIn(long $this$coerceIn, long minimumValue, long maximumValue) {
      return RangesKt___RangesKt.coerceIn($this$coerceIn, minimumValue, maximumValue);
   }

   public static <T extends Comparable<? super T>> T coerceIn(T $this$coerceIn, T minimumValue, T maximumValue) {
      return RangesKt___RangesKt.coerceIn($this$coerceIn, minimumValue, maximumValue);
   }

   /**
    * Counts down inclusively: downTo(5, 1) yields 5, 4, 3, 2, 1, and downTo(1, 5) is empty.
    */
   public static IntProgression downTo(int $this$downTo, int to) {
      return RangesKt___RangesKt.downTo($this$downTo, to);
   }

   public static ClosedFloatingPointRange<Float> rangeTo(float $this$rangeTo, float that) {
      return RangesKt__RangesKt.rangeTo($this$rangeTo, that);
   }

   /**
    * The step must be positive; step(downTo(5, 1), 2) yields 5, 3, 1 and keeps the downward
    * direction.
    */
   public static IntProgression step(IntProgression $this$step, int step) {
      return RangesKt___RangesKt.step($this$step, step);
   }

   /**
    * The end is excluded: until(0, 5) covers 0 to 4, and until(5, 5) is empty, which fits loops
    * over indices below a size.
    */
   public static IntRange until(int $this$until, int to) {
      return RangesKt___RangesKt.until($this$until, to);
   }
}
