/*
 * Sorts lists of TransportOrder in place with Collections.sort, using inner comparator classes
 * keyed on status flags, planned start time, consignment ids, transport order numbers, locations,
 * rank and route sequence. Collections.sort is stable, so where a method sorts several times in a
 * row, the last comparator becomes the primary key and the earlier ones act as tie-breakers. The
 * comparators are non-static inner classes, so each needs an enclosing TransportOrderSorting
 * instance, which the sort methods supply. No state is kept between calls.
 */
package dk.eg.alystra.cr.utils;

import dk.eg.alystra.cr.models.TransportOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TransportOrderSorting {

    public void sortOrdersByTime(ArrayList<TransportOrder> transportOrders) {
        Collections.sort(transportOrders, new OrderByStartTime());
    }

    public void sortOrdersByEvents(ArrayList<TransportOrder> transportOrders) {

        // Four stable passes where the last one wins: new orders come first, then agreed, then
        // started, then finished, and each group keeps the order from the earlier passes. Example:
        // an order that is agreed and finished but not new sorts after every new order, and ahead
        // of the non-new orders that are not agreed.
        Collections.sort(transportOrders, new OrderByFinished());
        Collections.sort(transportOrders, new OrderByStarted());
        Collections.sort(transportOrders, new OrderByAgreed());
        Collections.sort(transportOrders, new OrderByNew());
    }

    public void sortConsignmentId(ArrayList<TransportOrder> transportOrders) {

        // Stable two-pass sort: the consignment id number becomes the primary key, and orders with
        // the same number stay ordered by their consignment id.
        Collections.sort(transportOrders, new OrderByConsignmentId());
        Collections.sort(transportOrders, new OrderByConsignmentIdNumber());
    }

    public void sortByTransportOrderNumber(ArrayList<TransportOrder> transportOrders) {
        Collections.sort(transportOrders, new OrderByTransportOrderNumber());
    }

    public void sortByFirstLocation(ArrayList<TransportOrder> transportOrders) {
        Collections.sort(transportOrders, new OrderByFirstLocation());
    }

    public void sortByLastLocation(ArrayList<TransportOrder> transportOrders) {
        Collections.sort(transportOrders, new OrderByLastLocation());
    }

    public void sortByRank(ArrayList<TransportOrder> transportOrders) {
        Collections.sort(transportOrders, new OrderByRank());
    }

    public void sortByRouteIdAndSequence(ArrayList<TransportOrder> transportOrders) {
        Collections.sort(transportOrders, new OrderByRouteIdAndSequence());
    }

    public void sorOrdersByNew(ArrayList<TransportOrder> transportOrders) {

        Collections.sort(transportOrders, new OrderByNew());
    }

    public void sortOrdersByAccepted(ArrayList<TransportOrder> transportOrders) {

        // OrderByAccepted reads the agreed flag, so this gives the same order as sorting with
        // OrderByAgreed.
        Collections.sort(transportOrders, new OrderByAccepted());

    }

    public void sortOrdersByStarted(ArrayList<TransportOrder> transportOrders) {

        Collections.sort(transportOrders, new OrderByStarted());
    }

    public void sortOrdersByDelivered(ArrayList<TransportOrder> transportOrders) {

        Collections.sort(transportOrders, new OrderByFinished());
    }

    public void sortOrdersByOther(ArrayList<TransportOrder> transportOrders) {

        // Orders by planned start time, the same as sortOrdersByTime.
        Collections.sort(transportOrders, new OrderByStartTime());
    }


    public class OrderByStartTime implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder o1, TransportOrder o2) {
            // Any exception while reading or comparing the planned start times is printed, and the
            // pair counts as equal, so the sort carries on instead of failing.
            try {
                return o1.getPlannedStartTime().compareTo(o2.getPlannedStartTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }
    }


    public class OrderByNew implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder o1, TransportOrder o2) {

            // An order whose flag is true comes before one whose flag is false. Equal flags return
            // 0, so stable sorting keeps their earlier relative order; the other flag comparators
            // below follow the same pattern.
            return o1.isNew() == o2.isNew() ? 0
                    : o1.isNew() ? -1
                    : 1;
        }
    }


    public class OrderByAgreed implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder o1, TransportOrder o2) {

            return o1.isAgreed() == o2.isAgreed() ? 0
                    : o1.isAgreed() ? -1
                    : 1;
        }
    }

    public class OrderByAccepted implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder o1, TransportOrder o2) {

            // Reads isAgreed rather than a separate accepted flag, so it orders exactly as
            // OrderByAgreed does.
            return o1.isAgreed() == o2.isAgreed() ? 0
                    : o1.isAgreed() ? -1
                    : 1;
        }
    }

    public class OrderByStarted implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder o1, TransportOrder o2) {

            return o1.isStarted() == o2.isStarted() ? 0
                    : o1.isStarted() ? -1
                    : 1;
        }
    }

    public class OrderByFinished implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder o1, TransportOrder o2) {

            return o1.isFinished() == o2.isFinished() ? 0
                    : o1.isFinished() ? -1
                    : 1;
        }
    }



    public class OrderByConsignmentId implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {

            // A null consignment id on either side puts that order first, before compareTo is
            // reached; two null ids are equal.
            if (to1.getOrder().getConsignmentId() == null)
                return to2.getOrder().getConsignmentId() == null ? 0 : -1;
            if (to2.getOrder().getConsignmentId() == null) return 1;

            if (to1.getOrder().getConsignmentId().equals(to2.getOrder().getConsignmentId()))
                return 0;

            return to1.getOrder().getConsignmentId().compareTo(to2.getOrder().getConsignmentId());
        }
    }

    public class OrderByConsignmentIdNumber implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {

            // Long.compare returns only the sign of the difference without subtracting, so very
            // large or negative numbers cannot overflow the result.
            return Long.compare(to1.getConsignmentIdNumber(), to2.getConsignmentIdNumber());
        }
    }


    public class OrderByTransportOrderNumber implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {

            return Long.compare(to1.getTransportOrderIdentifier().getTransportOrderNumber(), to2.getTransportOrderIdentifier().getTransportOrderNumber());

        }
    }

    public class OrderByFirstLocation implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {


            // When both orders lack a first location, whether null or empty, they are ordered by
            // transport order number instead.
            if (
                    (to1.getTOFirstPortParty() == null || to1.getTOFirstPortParty().length() == 0)
                            && (to2.getTOFirstPortParty() == null || to2.getTOFirstPortParty().length() == 0)
            ) {
                return Long.compare(to1.getTransportOrderIdentifier().getTransportOrderNumber(), to2.getTransportOrderIdentifier().getTransportOrderNumber());
            }

            // Locations that are equal ignoring case also fall back to transport order number. A
            // non-null to1 is enough here, because equalsIgnoreCase returns false for a null
            // argument. Example: "Depot" and "DEPOT" tie, and the lower transport order number
            // goes first.
            if (to1.getTOFirstPortParty() != null && to1.getTOFirstPortParty().equalsIgnoreCase(to2.getTOFirstPortParty())) {
                return Long.compare(to1.getTransportOrderIdentifier().getTransportOrderNumber(), to2.getTransportOrderIdentifier().getTransportOrderNumber());
            }

            // Orders without a first location go last
            if (to1.getTOFirstPortParty() == null || to1.getTOFirstPortParty().length() == 0)
                return 1;

            if (to2.getTOFirstPortParty() == null || to2.getTOFirstPortParty().length() == 0)
                return -1;


            // This final comparison is case-sensitive, unlike the equality check above. For
            // example, "b" sorts after "A" because lowercase letters have higher char codes.
            return to1.getTOFirstPortParty().compareTo(to2.getTOFirstPortParty());
        }
    }


    public class OrderByLastLocation implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {

            // Uses the same rules as OrderByFirstLocation, applied to the last location: both
            // missing or equal ignoring case fall back to transport order number, and a missing
            // location sorts last.
            if (
                    (to1.getTOLastPortParty() == null || to1.getTOLastPortParty().length() == 0)
                            && (to2.getTOLastPortParty() == null || to2.getTOLastPortParty().length() == 0)
            ) {
                return Long.compare(to1.getTransportOrderIdentifier().getTransportOrderNumber(), to2.getTransportOrderIdentifier().getTransportOrderNumber());
            }

            if (to1.getTOLastPortParty() != null && to1.getTOLastPortParty().equalsIgnoreCase(to2.getTOLastPortParty())) {
                return Long.compare(to1.getTransportOrderIdentifier().getTransportOrderNumber(), to2.getTransportOrderIdentifier().getTransportOrderNumber());
            }

            // Orders without a last location go last
            if (to1.getTOLastPortParty() == null || to1.getTOLastPortParty().length() == 0)
                return 1;

            if (to2.getTOLastPortParty() == null || to2.getTOLastPortParty().length() == 0)
                return -1;


            // As with the first location, this case-sensitive comparison is reached only when both
            // locations are present and differ ignoring case.
            return to1.getTOLastPortParty().compareTo(to2.getTOLastPortParty());
        }
    }


    public class OrderByRank implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {

            // Lower rank sorts first.
            return Long.compare(to1.getRank(), to2.getRank());
        }
    }


    public class OrderByRouteIdAndSequence implements Comparator<TransportOrder> {

        @Override
        public int compare(TransportOrder to1, TransportOrder to2) {

            // Only the sequence within the route is compared, so orders come out in ascending
            // getSequenceInRoute order.
            return Long.compare(to1.getSequenceInRoute(), to2.getSequenceInRoute());

        }
    }


}
