/*
 * Holds one optional table name as an immutable request. Values are set on the mutable Builder,
 * which starts empty through the companion invoke or is seeded from an existing request through
 * copy. build passes the builder to the private constructor, which reads tableName once.
 */
package aws.sdk.kotlin.services.dynamodb.model

public class DescribeKinesisStreamingDestinationRequest private constructor(builder: Builder) {
    /**
     * The name of the table being described.
     */
    public val tableName: kotlin.String? = builder.tableName

    override fun toString(): kotlin.String = buildString {
        append("DescribeKinesisStreamingDestinationRequest(")
        append("tableName=$tableName")
        append(")")
    }

    override fun hashCode(): kotlin.Int {
        // The hash depends only on tableName, matching equals, so equal requests hash alike; a
        // null tableName yields 0.
        var result = tableName?.hashCode() ?: 0
        return result
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        // The same-class check comes before the cast below, so that cast cannot throw.
        if (other == null || this::class != other::class) return false

        other as DescribeKinesisStreamingDestinationRequest

        if (tableName != other.tableName) return false

        return true
    }

    public inline fun copy(block: Builder.() -> kotlin.Unit = {}): DescribeKinesisStreamingDestinationRequest = Builder(this).apply(block).build()

    public companion object {
        public inline operator fun invoke(block: Builder.() -> kotlin.Unit): DescribeKinesisStreamingDestinationRequest = Builder().apply(block).build()
    }

    @aws.smithy.kotlin.runtime.SdkDsl
    public class Builder {
        /**
         * The name of the table being described.
         */
        public var tableName: kotlin.String? = null

        public constructor()
        /**
         * Copies the field so copy starts from the source's value and the caller's block overrides
         * it.
         */
        public constructor(x: DescribeKinesisStreamingDestinationRequest) : this() {
            this.tableName = x.tableName
        }

        @PublishedApi
        internal fun build(): DescribeKinesisStreamingDestinationRequest = DescribeKinesisStreamingDestinationRequest(this)

        internal fun correctErrors(): Builder = apply {
        }
    }
}
