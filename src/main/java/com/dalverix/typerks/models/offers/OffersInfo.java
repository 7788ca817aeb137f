/*
 * Carries two paging numbers, a current page and a total page count, and converts them to and from
 * kotlinx.serialization formats under the keys current_page and total_pages. Encoding flows from
 * $serializer.serialize into write, which emits both values as int elements. Decoding in
 * $serializer.deserialize collects the values into locals plus a bitmask and passes all three to
 * the marker-taking constructor, which throws if either key was absent. No range checks are made,
 * so any int, including zero or a negative number, is stored as read.
 */
package com.dalverix.typerks.models.offers;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class OffersInfo {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final int currentPage;
    private final int totalPages;

    /**
     * The decoder passes its mask here. With only current_page present the mask is 1, and 1 & 3 =
     * 1 fails the test, so input missing total_pages throws instead of leaving it at 0.
     */
    public OffersInfo(int seenFields, int currentPage, int totalPages, SerializationConstructorMarker marker) {
        // Each bit marks a property read from the input; both are required
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
        }
        this.currentPage = currentPage;
        this.totalPages = totalPages;
    }

    public static final void write(OffersInfo self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // Index 0 is current_page and index 1 is total_pages, matching the descriptor's element
        // order; swapping them would exchange the two values in the output.
        output.encodeIntElement(serialDesc, 0, self.currentPage);
        output.encodeIntElement(serialDesc, 1, self.totalPages);
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final int getTotalPages() {
        return this.totalPages;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OffersInfo)) {
            return false;
        }
        OffersInfo offersInfo = (OffersInfo) obj;
        if (this.currentPage != offersInfo.currentPage) {
            return false;
        }
        if (this.totalPages != offersInfo.totalPages) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the same fields as equals. For currentPage 2 and totalPages 5 it is 2*31 +
        // 5 = 67, and it wraps silently on int overflow for large values.
        return (this.currentPage * 31) + this.totalPages;
    }

    @Override
    public String toString() {
        // Yields text such as OffersInfo(currentPage=2, totalPages=5).
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("OffersInfo(");
        stringBuffer.append("currentPage=" + this.currentPage + ", ");
        stringBuffer.append("totalPages=" + this.totalPages);
        stringBuffer.append(")");
        String text = stringBuffer.toString();
        return text;
    }

    public static final class $serializer implements GeneratedSerializer<OffersInfo> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.dalverix.typerks.models.offers.OffersInfo", INSTANCE, 2);
            // Both elements are marked not optional, so a format needs both keys present; these
            // snake_case names are what appear in the encoded form.
            serialDescriptor.addElement("current_page", false);
            serialDescriptor.addElement("total_pages", false);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Both elements are ints, so the same IntSerializer is listed twice, in index order.
            return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public OffersInfo deserialize(Decoder decoder) {
            int currentPage;
            int totalPages;
            int seenFields;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            // Sequential decoding reads every element in declaration order
            if (composite.decodeSequentially()) {
                currentPage = composite.decodeIntElement(serialDescriptor, 0);
                totalPages = composite.decodeIntElement(serialDescriptor, 1);
                seenFields = 3;
            } else {
                // The zero starting values never reach a built object for a missing key, because
                // the unset mask bit makes the constructor throw.
                int readCurrentPage = 0;
                int readTotalPages = 0;
                int readFields = 0;
                boolean reading = true;
                while (reading) {
                    // Keys may arrive in any order. For {"total_pages":5,"current_page":2} the
                    // loop reads index 1 then 0, the mask goes from 2 to 3, and DECODE_DONE ends
                    // the loop.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    if (index != CompositeDecoder.DECODE_DONE) {
                        if (index == 0) {
                            // A repeated key simply overwrites the earlier int; its mask bit is
                            // already set, so duplicates are accepted.
                            readCurrentPage = composite.decodeIntElement(serialDescriptor, 0);
                            readFields |= 1;
                        } else if (index == 1) {
                            readTotalPages = composite.decodeIntElement(serialDescriptor, 1);
                            readFields |= 2;
                        } else {
                            // An index outside 0 and 1 that is not DECODE_DONE aborts decoding.
                            throw new UnknownFieldException(index);
                        }
                    } else {
                        reading = false;
                    }
                }
                totalPages = readTotalPages;
                currentPage = readCurrentPage;
                seenFields = readFields;
            }
            // Closes the structure before the object is built, so the format has consumed the
            // whole object even when the constructor then throws.
            composite.endStructure(serialDescriptor);
            return new OffersInfo(seenFields, currentPage, totalPages, null);
        }

        @Override
        public void serialize(Encoder encoder, OffersInfo offersInfo) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(offersInfo, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
            // The element writes happen between opening and closing the structure.
            OffersInfo.write(offersInfo, composite, serialDescriptor);
            composite.endStructure(serialDescriptor);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared serializer singleton.
         */
        public final KSerializer<OffersInfo> serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * Lets the static Companion field be created; the marker is unused.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
