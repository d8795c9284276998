package com.dradaren.anco2002.APrint;

public class APrintAncoplusProduktion
{
}
