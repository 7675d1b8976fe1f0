/*
 * Holds one optional import ARN as an immutable request. Callers create it through the companion
 * invoke or through copy, which run a block on a Builder and then build it. The private
 * constructor reads the builder's value once.
 */
package aws.sdk.kotlin.services.dynamodb.model

public class DescribeImportRequest private constructor(builder: Builder) {
    /**
     * The Amazon Resource Name (ARN) of the import.
     */
    public val importArn: kotlin.String? = builder.importArn

    override fun toString(): kotlin.String = buildString {
        append("DescribeImportRequest(")
        append("importArn=$importArn")
        append(")")
    }

    override fun hashCode(): kotlin.Int {
        // A null importArn hashes to 0.
        var result = importArn?.hashCode() ?: 0
        return result
    }

    override fun equals(other: kotlin.Any?): kotlin.Boolean {
        if (this === other) return true
        // Comparing runtime classes means only instances of this exact class can be equal.
        if (other == null || this::class != other::class) return false

        other as DescribeImportRequest

        if (importArn != other.importArn) return false

        return true
    }

    /**
     * Builder(this) seeds the builder with the current values, so the block changes only what it
     * sets and this instance stays unchanged.
     */
    public inline fun copy(block: Builder.() -> kotlin.Unit = {}): DescribeImportRequest = Builder(this).apply(block).build()

    public companion object {
        public inline operator fun invoke(block: Builder.() -> kotlin.Unit): DescribeImportRequest = Builder().apply(block).build()
    }

    @aws.smithy.kotlin.runtime.SdkDsl
    public class Builder {
        /**
         * The Amazon Resource Name (ARN) of the import.
         */
        public var importArn: kotlin.String? = null

        public constructor()
        public constructor(x: DescribeImportRequest) : this() {
            this.importArn = x.importArn
        }

        @PublishedApi
        internal fun build(): DescribeImportRequest = DescribeImportRequest(this)

        internal fun correctErrors(): Builder = apply {
        }
    }
}
