/*
 * Represents a request with no fields, so every built instance is interchangeable. Creation goes
 * through the companion invoke, which runs the block on an empty Builder and then builds it.
 */
package aws.sdk.kotlin.services.dynamodb.model

public class DescribeLimitsRequest private constructor(builder: Builder) {

    override fun toString(): kotlin.String = "DescribeLimitsRequest()"

    override fun hashCode(): kotlin.Int {
        // With no fields, the hash depends only on the class, so all instances hash alike,
        // consistent with equals returning true for any two.
        return this::class.hashCode()
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DescribeLimitsRequest


        return true
    }

    @aws.smithy.kotlin.runtime.SdkDsl
    public class Builder {

        public constructor()
        public constructor(x: DescribeLimitsRequest) : this() {
        }

        @PublishedApi
        internal fun build(): DescribeLimitsRequest = DescribeLimitsRequest(this)

        internal fun correctErrors(): Builder = apply {
        }
    }

    public companion object {
        public inline operator fun invoke(block: Builder.() -> kotlin.Unit): DescribeLimitsRequest = Builder().apply(block).build()
    }
}
