/*
 * Holds an optional list of stream destinations and an optional table name as an immutable
 * response. Both values are read from a Builder when build runs. equals, hashCode and toString
 * each cover the two fields in the same order.
 */
package aws.sdk.kotlin.services.dynamodb.model

public class DescribeKinesisStreamingDestinationResponse private constructor(builder: Builder) {
    /**
     * The list of Kinesis data stream destinations of the table.
     */
    public val kinesisDataStreamDestinations: List<KinesisDataStreamDestination>? = builder.kinesisDataStreamDestinations

    /**
     * The name of the table being described.
     */
    public val tableName: kotlin.String? = builder.tableName

    override fun toString(): kotlin.String = buildString {
        append("DescribeKinesisStreamingDestinationResponse(")
        // The trailing comma separates the two fields, as in
        // "DescribeKinesisStreamingDestinationResponse(kinesisDataStreamDestinations=null,tableName=t)".
        append("kinesisDataStreamDestinations=$kinesisDataStreamDestinations,")
        append("tableName=$tableName")
        append(")")
    }

    override fun hashCode(): kotlin.Int {
        var result = kinesisDataStreamDestinations?.hashCode() ?: 0
        // Combines the two field hashes as 31 * first + second. With both fields null the result
        // is 31 * 0 + 0 = 0, and with no destinations it equals the tableName hash.
        result = 31 * result + (tableName?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as DescribeKinesisStreamingDestinationResponse

        // List equality compares elements, so two responses holding distinct lists with equal
        // contents compare equal.
        if (kinesisDataStreamDestinations != other.kinesisDataStreamDestinations) return false
        if (tableName != other.tableName) return false

        return true
    }

    public inline fun copy(block: Builder.() -> kotlin.Unit = {}): DescribeKinesisStreamingDestinationResponse = Builder(this).apply(block).build()

    public companion object {
        public inline operator fun invoke(block: Builder.() -> kotlin.Unit): DescribeKinesisStreamingDestinationResponse = Builder().apply(block).build()
    }

    @aws.smithy.kotlin.runtime.SdkDsl
    public class Builder {
        /**
         * The list of Kinesis data stream destinations of the table.
         */
        public var kinesisDataStreamDestinations: List<KinesisDataStreamDestination>? = null

        /**
         * The name of the table being described.
         */
        public var tableName: kotlin.String? = null

        public constructor()
        /**
         * Seeds both fields from an existing response, so copy keeps any value its block does not
         * reassign.
         */
        public constructor(x: DescribeKinesisStreamingDestinationResponse) : this() {
            this.kinesisDataStreamDestinations = x.kinesisDataStreamDestinations
            this.tableName = x.tableName
        }

        @PublishedApi
        internal fun build(): DescribeKinesisStreamingDestinationResponse = DescribeKinesisStreamingDestinationResponse(this)

        internal fun correctErrors(): Builder = apply {
        }
    }
}
