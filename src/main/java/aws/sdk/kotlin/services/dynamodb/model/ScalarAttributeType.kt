/*
 * Maps a scalar attribute type's wire string to one of three singleton objects. Any other string
 * becomes SdkUnknown, which keeps the string in value so it can still be carried through.
 */
package aws.sdk.kotlin.services.dynamodb.model

/**
 * Represents the data type of a scalar attribute.
 */
public sealed class ScalarAttributeType {
    public abstract val value: String

    public object B : ScalarAttributeType() {
        override val value: String = "B"
        override fun toString(): String = "B"
    }

    public object N : ScalarAttributeType() {
        override val value: String = "N"
        override fun toString(): String = "N"
    }

    public object S : ScalarAttributeType() {
        override val value: String = "S"
        override fun toString(): String = "S"
    }

    public data class SdkUnknown(override val value: String) : ScalarAttributeType() {
        override fun toString(): String = "SdkUnknown($value)"
    }

    public companion object {
        public fun fromValue(value: String): ScalarAttributeType {
            // Matching is exact and case-sensitive: "s" yields SdkUnknown("s"), not S.
            return when(value) {
                "B" -> B
                "N" -> N
                "S" -> S
                else -> SdkUnknown(value)
            }
        }

        /**
         * Lists only the three known objects; SdkUnknown instances are never included.
         */
        public fun values(): List<ScalarAttributeType> = listOf(
            B,
            N,
            S
        )
    }
}
