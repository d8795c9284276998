package ch.mbh.ancoplus.sia262_2013.calculation.product;

/**
 * The interface for all products.
 */
public interface I_Product
{
}
